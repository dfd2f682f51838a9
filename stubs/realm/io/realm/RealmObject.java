/*
 * Stand-in for Realm's RealmObject (Realm's native library cannot load on the JVM that hosts the
 * app here). Rows kept by the Realm stand-in are managed; new objects and copies are not.
 */
package io.realm;

public abstract class RealmObject {
    /** Transient, so that Gson neither reads nor writes it. */
    transient boolean managed;

    public boolean isManaged() {
        return managed;
    }
}
