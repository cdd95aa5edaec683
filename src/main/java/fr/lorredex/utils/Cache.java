/*
 * Keeps named values in memory, each stamped with the time it was stored, behind synchronized
 * methods so one instance can be shared across threads. Values are held through soft references,
 * so the garbage collector may drop them, and get then returns null as if they were never cached.
 */
package fr.lorredex.utils;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Generic Cache.
 *
 * @param <E> the type of cached objects
 */
public class Cache<E> {

    /** Time units. */
    public static final int TIME_HOUR   = 1000*60*60;
    /**
     * Units are milliseconds: a minute is 60,000 and an hour 3,600,000, ready to use as a ttl.
     */
    public static final int TIME_MINUTE = 1000*60;
    public static final int TIME_SECOND = 1000;

    protected Map<String, CachedObject>  cached;

    /**
     * Constructor.
     */
    public Cache() {
        super();

        cached = new HashMap<String, CachedObject>();
    }

    public synchronized void put(final String name, final E object) {
        if (name != null
                && object != null) {
            // Null names or values are ignored; reusing a name replaces the entry and restarts its
            // age.
            cached.put(name, new CachedObject(object));
        }
    }

    /**
     * Ignores age entirely; only a missing name or a collected value yields null.
     */
    public synchronized E get(final String name) {
        if (name != null
                && cached != null) {
            CachedObject cachedobject = cached.get(name);
            if (cachedobject != null) {
                return cachedobject.getCachedObject();
            }
        }

        // By default, no object available.
        return null;
    }

    public synchronized E get(final String name, final long ttl) {
        if (name != null
                && cached != null) {
            CachedObject cachedobject = cached.get(name);
            if (cachedobject != null
                    && cachedobject.getCachedObject() != null) {

                E cachedObject = cachedobject.getCachedObject();

                // Expired entries return null but stay in the map. Example: ttl 5 * TIME_MINUTE =
                // 300,000; an entry stored 301,000 ms ago gives null, while one stored exactly
                // 300,000 ms ago is still returned because the test is strictly greater.
                if (hasExpired(cachedobject.getUpdatedDate(), ttl)) {
                    cachedObject = null;
                }

                return cachedObject;
            }
        }

        // By default, no object available.
        return null;
    }

    public synchronized void clear() {
        cached.clear();
    }

    public synchronized void remove(final String name) {
        cached.remove(name);
    }

    /**
     * Checks if the cache is outdated or not.
     * @param time cache time.
     * @param ttl ttl
     * @return true if the cache is outdated.
     */
    private static final boolean hasExpired(final long time, final long ttl) {
        final long currenttime = Calendar.getInstance().getTimeInMillis();
        return (currenttime - time) > ttl;
    }

    /**
     * The age comes from updatedDate, set once at construction from the current clock.
     */
    private class CachedObject implements Serializable {

        private static final long serialVersionUID = 82954970477L;

        private final SoftReference<E> cachedObject;
        private final long updatedDate;

        public CachedObject(final E object) {
            super();

            cachedObject = new SoftReference<E>(object);
            updatedDate = Calendar.getInstance().getTimeInMillis();

        }

        public E getCachedObject() {
            if (cachedObject != null
                    && cachedObject.get() != null) {
                return cachedObject.get();
            } else {
                return null;
            }
        }

        public long getUpdatedDate() {
            return updatedDate;
        }
    }
 }
