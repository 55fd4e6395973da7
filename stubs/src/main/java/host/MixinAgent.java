// Stand-in for NeoForge's mixin launch: a java agent applying the mixin configs named in each META-INF/neoforge.mods.toml.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public final class MixinAgent implements ClassFileTransformer {
    static IMixinTransformerFactory factory;
    static IConsumer<Phase> phases;
    static IMixinTransformer transformer;
    static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
    static java.lang.reflect.Method define;

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", Service.class.getName());
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        // The Mixin side is fixed to client for every run, even one whose Settings.dist is the
        // server, whereas NeoForge's launch sets it from the dist being started.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (URL url : Collections.list(LOADER.getResources("META-INF/neoforge.mods.toml"))) {
            try (var in = new InputStreamReader(url.openStream())) {
                List<Config> mixins = TomlFormat.instance().createParser().parse(in).get("mixins");
                if (mixins != null) mixins.forEach(m -> Mixins.addConfiguration(m.get("config")));
            }
        }
        phases.accept(Phase.INIT);
        phases.accept(Phase.DEFAULT);
        transformer = factory.createTransformer();
        inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(), Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        define.setAccessible(true);
        inst.addTransformer(new MixinAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
        if (loader == null || name == null || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")
                || name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/")) return null;
        try {
            String dotted = name.replace('/', '.');
            byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
            if (out == bytes) return null;
            defineSynthetics(loader, out);
            return out;
        } catch (Throwable t) {
            System.err.println("Mixin failed while loading " + name + ":");
            t.printStackTrace();
            System.err.flush();
            // Halts the JVM at once with status 1, skipping shutdown hooks, because an exception
            // escaping transform is ignored by the JVM and the class would load untransformed.
            // NeoForge's launcher reports a mixin failure as a crash instead.
            Runtime.getRuntime().halt(1);
            return null;
        }
    }

    // Classes a mixin brings along (e.g. anonymous classes) exist only inside Mixin: define each one the transformed class names.
    private static void defineSynthetics(ClassLoader loader, byte[] out) throws Exception {
        var reader = new ClassReader(out);
        char[] buf = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            int at = reader.getItem(i);
            if (at <= 0 || reader.readByte(at - 1) != 7) continue;
            String name = reader.readUTF8(at, buf).replace('/', '.');
            byte[] synthetic = name.startsWith("[") ? null : transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (synthetic != null) define.invoke(loader, name, synthetic, 0, synthetic.length);
        }
    }

    public static final class Service extends MixinServiceAbstract implements IClassBytecodeProvider, IClassProvider {
        @Override public String getName() { return "host"; }
        @Override public boolean isValid() { return true; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual("host"); }
        @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }

        @Override
        public void offer(IMixinInternal internal) {
            super.offer(internal);
            if (internal instanceof IMixinTransformerFactory f) factory = f;
        }

        @Override
        public void wire(Phase phase, IConsumer<Phase> consumer) {
            super.wire(phase, consumer);
            phases = consumer;
        }

        @Override
        protected ILogger createLogger(String name) {
            return new LoggerAdapterConsole(name) {
                // Only WARN and more severe messages print, to standard error, and the rest are
                // dropped, whereas NeoForge logs Mixin's messages through Log4j.
                @Override public void log(Level level, String msg, Object... args) { if (level.compareTo(Level.WARN) <= 0) System.err.println("[Mixin " + level + "] " + new FormattedMessage(msg, args).getMessage()); }
                @Override public void log(Level level, String msg, Throwable t) { if (level.compareTo(Level.WARN) <= 0) { System.err.println("[Mixin " + level + "] " + msg); t.printStackTrace(); } }
                @Override public void catching(Level level, Throwable t) { log(level, "Caught", t); }
            };
        }

        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true, 0); }
        @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException { return getClassNode(name, runTransformers, 0); }

        /**
         * The runTransformers flag is ignored: the node is always read from the class file on the
         * system class path, so a request for transformed bytes still gets the untransformed
         * class.
         */
        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException {
            try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                var node = new ClassNode();
                new ClassReader(in).accept(node, flags);
                return node;
            } catch (java.io.IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }

        @Override public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, LOADER); }
        @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
        @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    }

    public static final class Properties implements IGlobalPropertyService {
        private final Map<String, Object> map = new HashMap<>();
        record Key(String name) implements IPropertyKey {}
        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key) { return (T) map.get(((Key) key).name()); }
        @Override public void setProperty(IPropertyKey key, Object value) { map.put(((Key) key).name(), value); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key, T def) { return (T) map.getOrDefault(((Key) key).name(), def); }
        @Override public String getPropertyString(IPropertyKey key, String def) { Object v = map.getOrDefault(((Key) key).name(), def); return v == null ? null : v.toString(); }
    }
}
