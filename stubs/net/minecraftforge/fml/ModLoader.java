// Stand-in for Forge's mod loading, not the real one: the host's part, run once per JVM.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final List<String> REGISTRY_ORDER =
            List.of("minecraft:block", "minecraft:item", "minecraft:block_entity_type", "minecraft:creative_mode_tab");
    private static boolean loaded;

    public static synchronized void load(Class<?> modClass, Dist dist) {
        if (loaded) return;
        loaded = true;
        try {
            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            modClass.getConstructor().newInstance();
            for (String name : classNames(modClass)) {
                Class<?> type = Class.forName(name, false, modClass.getClassLoader());
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // The annotation's modid is ignored here, while Forge only registers subscribers
                // whose modid matches the loading mod.
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
            List<ForgeRegistry<?>> registries = new ArrayList<>(ForgeRegistry.REGISTRIES.values());
            registries.sort(Comparator.comparingInt(registry -> {
                int index = REGISTRY_ORDER.indexOf(registry.getRegistryName().toString());
                return index < 0 ? REGISTRY_ORDER.size() : index;
            }));
            registries.forEach(registry -> modBus.post(new RegisterEvent(registry)));
            // Forge goes on to fire setup lifecycle events, but this loader posts none.
            modBus.post(new RegisterCapabilitiesEvent());
            String modId = modClass.getAnnotation(Mod.class).value();
            for (var config : ModLoadingContext.get().configs.entrySet()) {
                // SERVER configs are read from the config folder too, while Forge keeps those per
                // world under serverconfig.
                Path file = Path.of("config", modId + "-" + config.getKey().name().toLowerCase(Locale.ROOT) + ".toml");
                // A missing file leaves the spec unloaded here, whereas Forge writes a default
                // file and loads that.
                if (Files.exists(file)) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        config.getValue().acceptConfig(new TomlParser().parse(reader));
                    }
                }
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Loading " + modClass.getName() + " failed", e);
        }
    }

    /** The classes in the mod class's package and below, read from the folder or jar it was loaded from. */
    private static List<String> classNames(Class<?> modClass) throws IOException, URISyntaxException {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        String packagePath = modClass.getPackageName().replace('.', '/');
        try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root)) {
            Path base = jar == null ? root : jar.getPath("/");
            try (Stream<Path> files = Files.walk(base.resolve(packagePath))) {
                return files.map(file -> base.relativize(file).toString().replace('\\', '/'))
                        .filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                        .toList();
            }
        }
    }
}
