/*
 * Each TestWorld starts the mod through the host loader, then owns one level and one player on it.
 * place and tick drive that level, itemCell and fluidCell make empty 1K cells, and
 * assertMixinsApplied reads the mixin agent's report. Network is a grid node at a given position
 * that both powers the grid and mounts one storage, so a hatch placed beside it reaches that
 * storage.
 */
package dev.wp.industrialization_overdrive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import appeng.api.config.Actionable;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.energy.IAEPowerStorage;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.storage.IStorageMounts;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageCells;
import appeng.core.definitions.AEItems;
import appeng.me.helpers.MachineSource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import stubhost.Loader;
import stubhost.MixinAgent;

/** One started mod, a server level and a player, as the host gives them; plus a stand-in ME network. */
public final class TestWorld {
    /**
     * One action source shared by every insert the tests make; its machine supplier returns null.
     */
    public static final IActionSource SOURCE = new MachineSource(() -> null);
    public final Level level = new Level(false);
    public final ServerPlayer player = new ServerPlayer(level);

    public TestWorld() {
        this(true);
    }

    /**
     * ae2Loaded goes to Loader.start, so the inert-hatch tests can start the mod without AE2. A
     * failing start is rethrown unchecked, which lets field initializers call this constructor
     * without a throws clause.
     */
    public TestWorld(boolean ae2Loaded) {
        try {
            Loader.start(ae2Loaded);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Places a registered block (e.g. "me_item_input_hatch") and runs one tick so its grid node exists. */
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T place(String id, BlockPos pos) {
        // The cast is unchecked, so asking for the wrong block entity type only fails where the
        // caller assigns the result.
        level.setBlock(pos, BuiltInRegistries.BLOCK.get(IO.id(id)).defaultBlockState());
        level.tick();
        return (T) level.getBlockEntity(pos);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    public static MEStorage itemCell() {
        return StorageCells.getCellInventory(new ItemStack(AEItems.ITEM_CELL_1K), null);
    }

    public static MEStorage fluidCell() {
        return StorageCells.getCellInventory(new ItemStack(AEItems.FLUID_CELL_1K), null);
    }

    /** Fails the test when Mixin reported a problem or a mixin target was loaded unmixed. */
    public static void assertMixinsApplied() throws Exception {
        assertEquals(List.of(), MixinAgent.problems());
        assertEquals(List.of(), MixinAgent.unmixedTargets());
    }

    /** A powered network node holding {@code storage}, placed at {@code pos} beside a hatch. */
    public static final class Network implements IAEPowerStorage, IStorageProvider {
        public final MEStorage storage;
        public final IManagedGridNode node;
        /**
         * Starting store of one million AE units. extractAEPower draws it down and never takes it
         * below zero.
         */
        public double power = 1_000_000;
        /**
         * Mount priority for the storage. It stays zero unless a test sets it.
         */
        public int priority;

        public Network(Level level, BlockPos pos, MEStorage storage) {
            this.storage = storage;
            // The node listener does nothing. setInWorldNode lets the node connect to neighbouring
            // in-world nodes such as the hatch's. The two services make this object the grid's
            // power source and its storage provider.
            this.node = GridHelper.createManagedNode(this, (owner, node) -> { })
                .setInWorldNode(true)
                .addService(IAEPowerStorage.class, this)
                .addService(IStorageProvider.class, this);
            node.create(level, pos);
        }

        public Network with(AEKey key, long amount) {
            // MODULATE commits the insert. The returned amount is not checked, so with expects the
            // cell to have room for everything.
            storage.insert(key, amount, Actionable.MODULATE, SOURCE);
            return this;
        }

        public long amount(AEKey key) {
            // Reads the cell's current count; the counter gives 0 for a key the cell does not
            // hold.
            return storage.getAvailableStacks().get(key);
        }

        @Override
        public double extractAEPower(double amount, Actionable mode) {
            // Gives at most what remains, so asking for 300 with 200 left returns 200. Only
            // MODULATE lowers power; any other mode just reports what could be taken.
            double taken = Math.min(power, amount);
            if (mode == Actionable.MODULATE) {
                power -= taken;
            }
            return taken;
        }

        @Override
        public double getAECurrentPower() {
            return power;
        }

        @Override
        public void mountInventories(IStorageMounts mounts) {
            mounts.mount(storage, priority);
        }
    }
}
