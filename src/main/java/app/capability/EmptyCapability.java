/*
 * Final Capability with no members; CapabilityFactory builds its three stock capabilities from it.
 */
package app.capability;

public final class EmptyCapability implements Capability {
}
