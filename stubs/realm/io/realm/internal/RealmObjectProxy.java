/*
 * Stand-in for Realm's RealmObjectProxy: the type that Realm's generated proxies implement. The
 * Realm stand-in makes no proxies, so nothing implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
