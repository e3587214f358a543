// Stand-in for NeoForge: RegisterCapabilitiesEvent.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.*;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // A second provider for the same type replaces the first here, whereas NeoForge keeps
        // both.
        capability.providers.put(type, (ICapabilityProvider<? super BlockEntity, C, T>) provider);
    }
}
