/*
 * Exposes one shared CapabilityFactory through the interface constant factory. The factory builds
 * three separate EmptyCapability instances when it loads, and its one accessor returns the
 * fallback instance.
 */
package app.capability;

public interface Capability {
    CapabilityFactory factory = CapabilityFactory.INSTANCE;

    final class CapabilityFactory {
        static final CapabilityFactory INSTANCE = new CapabilityFactory();
        private static final Capability defaultCapability = new EmptyCapability();
        private static final Capability fallbackCapability = new EmptyCapability();
        private static final Capability disabledCapability = new EmptyCapability();

        private CapabilityFactory() {
        }

        public final Capability getFallbackCapability() {
            return fallbackCapability;
        }
    }
}
