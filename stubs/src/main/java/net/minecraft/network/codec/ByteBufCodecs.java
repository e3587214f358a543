// Stand-in for Minecraft: ByteBufCodecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.*;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of((b, v) -> {
        long l = v;
        for (; (l & ~0x7FL) != 0; l >>>= 7) b.writeByte((int) (l & 0x7F) | 0x80);
        b.writeByte((int) l);
    }, b -> {
        long l = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 63) throw new IllegalStateException("VarLong too big");
            byte x = b.readByte();
            l |= (long) (x & 0x7F) << shift;
            if ((x & 0x80) == 0) return l;
        }
    });
    /**
     * Accepts up to ten bytes and keeps the low 32 bits, whereas Minecraft throws once a VarInt
     * runs past five bytes.
     */
    StreamCodec<ByteBuf, Integer> VAR_INT = VAR_LONG.map(Long::intValue, i -> i & 0xFFFFFFFFL);
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    /**
     * No length limit here; Minecraft's codec rejects strings longer than 32767 characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, s) -> {
        byte[] a = s.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(b, a.length);
        b.writeBytes(a);
    }, b -> b.readCharSequence(VAR_INT.decode(b), StandardCharsets.UTF_8).toString());
    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) { return VAR_INT.map(byId::apply, toId::applyAsInt); }
    static <B extends ByteBuf, V> StreamCodec<B, List<V>> list(StreamCodec<? super B, V> element) {
        return StreamCodec.of((b, l) -> {
            VAR_INT.encode(b, l.size());
            l.forEach(v -> element.encode(b, v));
        }, b -> {
            int n = VAR_INT.decode(b);
            List<V> l = new ArrayList<>(n);
            for (int i = 0; i < n; i++) l.add(element.decode(b));
            return l;
        });
    }
}
