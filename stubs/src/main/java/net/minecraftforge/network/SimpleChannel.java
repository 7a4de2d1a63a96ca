// Stand-in for net.minecraftforge.network.SimpleChannel: a message sent to a player is encoded to bytes
// with its registered encoder; the client, in this same process, decodes the bytes and runs the handler.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Consumer<Object>> messages = new HashMap<>();

    SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type) { return new MessageBuilder<>(type); }

    /**
     * The target is ignored: the handler runs at once, inside this call, not later on the
     * receiving main thread as in Forge.
     */
    public void send(Object message, PacketDistributor.PacketTarget target) {
        Consumer<Object> delivery = messages.get(message.getClass());
        if (delivery == null) throw new IllegalArgumentException(message.getClass() + " is not registered on channel " + name);
        delivery.accept(message);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> handler;

        private MessageBuilder(Class<M> type) { this.type = type; }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> handler) { this.handler = handler; return this; }

        public void add() {
            messages.put(type, message -> {
                RegistryFriendlyByteBuf sent = new RegistryFriendlyByteBuf();
                encoder.accept(type.cast(message), sent);
                // The Context is empty here; Forge's carries the sender and enqueueWork.
                handler.accept(decoder.apply(RegistryFriendlyByteBuf.wrap(sent.array())), new CustomPayloadEvent.Context());
            });
        }
    }
}
