// Stand-in for the Fabric loader's EnvType: own code.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
