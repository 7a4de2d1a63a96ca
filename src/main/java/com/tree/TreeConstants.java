/*
 * Shared mod identifier and the logger named after it.
 */
package com.tree;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TreeConstants {
    public static final String MOD_ID = "tree";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
}
