/*
 * Serves classes, class bytes and resources to Mixin through the launcher's class loader, and
 * keeps Mixin's global properties in a plain map.
 */
package stub.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/** The launcher's Mixin service: classes and their bytes come from the launcher's class loader. */
public final class MixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    @Override public String getName() { return "PlatinumStubLauncher"; }

    @Override public boolean isValid() { return true; }

    @Override public void offer(IMixinInternal internal) {
        // When Mixin offers its transformer factory, a transformer is built from it and stored on
        // the launcher before the offer is passed on to the base class.
        if (internal instanceof IMixinTransformerFactory factory) Launcher.transformer = factory.createTransformer();
        super.offer(internal);
    }

    @Override public IClassProvider getClassProvider() { return this; }

    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }

    @Override public ITransformerProvider getTransformerProvider() { return null; }

    @Override public IClassTracker getClassTracker() { return null; }

    @Override public IMixinAuditTrail getAuditTrail() { return null; }

    @Override public Collection<String> getPlatformAgents() { return List.of(); }

    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    @Override public InputStream getResourceAsStream(String name) { return Launcher.loader.getResourceAsStream(name); }

    @Override public URL[] getClassPath() { return Launcher.loader.getURLs(); }

    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }

    @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, Launcher.loader);
    }

    @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, Launcher.class.getClassLoader());
    }

    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }

    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    /**
     * The runTransformers flag is never read, though Mixin's interface uses it to ask for
     * transformed bytes: the bytes come from the launcher's loader or, failing that, from the
     * system loader's class-file resource.
     */
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        String dotted = name.replace('/', '.');
        byte[] bytes = Launcher.loader.bytes(dotted);
        if (bytes == null) {
            try (InputStream in = ClassLoader.getSystemResourceAsStream(dotted.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                bytes = in.readAllBytes();
            }
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, readerFlags);
        return node;
    }

    /** Names this service to Mixin. */
    public static final class Bootstrap implements IMixinServiceBootstrap {
        @Override public String getName() { return "PlatinumStubLauncher"; }

        @Override public String getServiceClassName() { return MixinService.class.getName(); }

        @Override public void bootstrap() {}
    }

    /** Mixin's global properties, kept in a map. */
    public static final class Properties implements IGlobalPropertyService {
        private final Map<String, Object> values = new HashMap<>();

        private record Key(String name) implements IPropertyKey {}

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }

        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name()); }

        @Override public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name(), value); }

        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) values.getOrDefault(((Key) key).name(), defaultValue);
        }

        @Override public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object v = values.get(((Key) key).name());
            return v == null ? defaultValue : v.toString();
        }
    }
}
