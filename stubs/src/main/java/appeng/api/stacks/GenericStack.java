// Stand-in for Applied Energistics 2: a key with an amount, with its buffer and NBT forms.
package appeng.api.stacks;

import java.nio.charset.StandardCharsets;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public record GenericStack(AEKey what, long amount) {
    public static void writeBuffer(@Nullable GenericStack stack, RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(stack != null);
        if (stack == null) return;
        // The buffer form carries only the type, id and amount, so item custom data is lost and
        // read back empty. This differs from AE2 and from writeTag here.
        byte[] id = (stack.what.getType().id + stack.what.getId()).getBytes(StandardCharsets.UTF_8);
        buf.writeInt(id.length).writeBytes(id).writeLong(stack.amount);
    }

    public static @Nullable GenericStack readBuffer(RegistryFriendlyByteBuf buf) {
        if (!buf.readBoolean()) return null;
        byte[] b = new byte[buf.readInt()];
        buf.readBytes(b);
        String id = new String(b, StandardCharsets.UTF_8);
        AEKey key = AEKeyType.byId(id.substring(0, 1)).read(ResourceLocation.parse(id.substring(1)), new CompoundTag());
        long amount = buf.readLong();
        return key == null ? null : new GenericStack(key, amount);
    }

    public static CompoundTag writeTag(HolderLookup.Provider registries, @Nullable GenericStack stack) {
        CompoundTag t = new CompoundTag();
        if (stack == null) return t;
        t.putString("#t", stack.what.getType().id);
        t.putString("id", stack.what.getId().toString());
        t.putLong("#", stack.amount);
        if (stack.what instanceof AEItemKey k && !k.data.isEmpty()) t.put("data", k.data.copy());
        return t;
    }

    public static @Nullable GenericStack readTag(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty()) return null;
        AEKey key = AEKeyType.byId(tag.getString("#t")).read(ResourceLocation.parse(tag.getString("id")), tag.getCompound("data"));
        return key == null ? null : new GenericStack(key, tag.getLong("#"));
    }
}
