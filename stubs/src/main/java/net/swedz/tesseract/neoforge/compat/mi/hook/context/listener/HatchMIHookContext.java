// Stand-in for Tesseract: registers a hatch pair.
package net.swedz.tesseract.neoforge.compat.mi.hook.context.listener;
import aztech.modern_industrialization.machines.*;
import aztech.modern_industrialization.machines.multiblocks.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.locale.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
public final class HatchMIHookContext {
    private final String namespace;
    public HatchMIHookContext(String namespace) { this.namespace = namespace; }
    public Builder builder(String id, String englishName) { return new Builder(id, englishName); }
    public interface HatchFactory {
        HatchBlockEntity create(BEP bep, boolean input, ResourceLocation machineId);
    }
    public static final class Model {
        public boolean front = true;
        public Model front(boolean front) {
            this.front = front;
            return this;
        }
    }
    public final class Builder {
        private final String id, englishName;
        private final List<Consumer<BlockEntityType<?>>> registrators = new ArrayList<>();
        private BiFunction<BiFunction<BlockPos, BlockState, MachineBlockEntity>, BlockBehaviour.Properties, ? extends MachineBlock> creator = MachineBlock::new;
        private HatchFactory factory;
        public final Model model = new Model();
        private Builder(String id, String englishName) {
            this.id = id;
            this.englishName = englishName;
        }
        public <B extends MachineBlock> Builder creator(BiFunction<BiFunction<BlockPos, BlockState, MachineBlockEntity>, BlockBehaviour.Properties, B> creator) {
            this.creator = creator;
            return this;
        }
        public Builder special(HatchFactory factory, boolean inputAndOutput) {
            this.factory = factory;
            return this;
        }
        public Builder builtinModel(ResourceLocation casing, String overlayFolder, Consumer<Model> model) {
            model.accept(this.model);
            return this;
        }
        public Builder registrator(Consumer<BlockEntityType<?>> registrator) {
            registrators.add(registrator);
            return this;
        }
        public void registerMachine() {
            register(true);
            register(false);
        }
        private void register(boolean input) {
            ResourceLocation machineId = ResourceLocation.fromNamespaceAndPath(namespace, id + (input ? "_input_hatch" : "_output_hatch"));
            BlockEntityType<?>[] type = new BlockEntityType<?>[1];
            BiFunction<BlockPos, BlockState, MachineBlockEntity> blockEntity = (pos, state) -> factory.create(new BEP(type[0], pos, state), input, machineId);
            MachineBlock block = BuiltInRegistries.BLOCK.register(machineId, creator.apply(blockEntity, BlockBehaviour.Properties.of()));
            BuiltInRegistries.ITEM.register(machineId, new BlockItem(block, new Item.Properties()));
            type[0] = BuiltInRegistries.BLOCK_ENTITY_TYPE.register(machineId, new BlockEntityType<>(blockEntity::apply, block));
            Language.getInstance().putIfAbsent(block.getDescriptionId(), englishName + (input ? " Input Hatch" : " Output Hatch"));
            registrators.forEach(r -> r.accept(type[0]));
        }
    }
}
