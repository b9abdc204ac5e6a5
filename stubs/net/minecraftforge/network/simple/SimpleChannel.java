package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.*;

/**
 * Stand-in for Forge's channel: a packet sent is recorded, encoded, decoded and handed to its handler as the one
 * client of this host receives it.
 */
public class SimpleChannel {
    public List<Object> sent = new ArrayList<>();
    private Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void deliver(Object message) {
            var buffer = new FriendlyByteBuf();
            encoder.accept((M) message, buffer);
            var context = new NetworkEvent.Context();
            handler.accept(decoder.apply(buffer), () -> context);
        }
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        sent.add(message);
        messages.get(message.getClass()).deliver(message);
    }
}
