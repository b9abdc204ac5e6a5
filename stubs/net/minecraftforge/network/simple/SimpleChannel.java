package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.*;

/** Stand-in for Forge's channel: a packet sent is recorded, encoded, decoded and handled. */
public class SimpleChannel {
    public final List<Object> sent = new ArrayList<>();
    private final Map<Class<?>, Function<Object, Runnable>> deliveries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        deliveries.put(type, message -> () -> {
            var buffer = new FriendlyByteBuf();
            encoder.accept((M) message, buffer);
            var context = new NetworkEvent.Context();
            handler.accept(decoder.apply(buffer), () -> context);
        });
    }

    /**
     * Unlike Forge, which sends the packet over the network, this stub ignores the target and runs
     * the registered handler at once, on the calling thread.
     */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        sent.add(message);
        deliveries.get(message.getClass()).apply(message).run();
    }
}
