// Stand-in for Minecraft's FriendlyByteBuf: only what veltatix calls, not the real one.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Writes and reads over a real netty ByteBuf, in the wire formats of the game. */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeBoolean(boolean b) {
        source.writeBoolean(b);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf m_130130_(int v) { // writeVarInt: 7 bits a byte, high bit = more
        while ((v & ~0x7F) != 0) {
            source.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        source.writeByte(v);
        return this;
    }

    public int m_130242_() { // readVarInt
        int v = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            b = source.readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    public FriendlyByteBuf m_130083_(Component c) { // writeComponent: its JSON as a UTF-8 string
        byte[] bytes = MutableComponent.toJson(c).getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public Component m_130238_() { // readComponent
        // No length cap here; Minecraft's readComponent rejects text over 262144 characters.
        int n = m_130242_();
        String json = source.toString(source.readerIndex(), n, StandardCharsets.UTF_8);
        source.skipBytes(n);
        return MutableComponent.fromJson(json);
    }
}
