/*
 * Stand-in for Realm's RealmQuery: conditions on fields found by name, run over the stored rows
 * of one class each time the query is read.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public long count() {
        return run().size();
    }

    /**
     * Unknown field names fail only when the query runs, in Realm.value; Realm throws as soon as
     * the condition is added.
     */
    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        conditions.add(row -> test.test(Realm.value(row, fieldName)));
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        // Unlike Realm, this stub does not refuse reads from another thread.
        if (realm.closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        List<E> matches = new ArrayList<>();
        synchronized (realm.store) {
            for (RealmObject row : realm.rows(clazz)) {
                if (conditions.stream().allMatch(condition -> condition.test(row))) {
                    matches.add((E) row);
                }
            }
        }
        return matches;
    }

    void delete(List<E> rows) {
        synchronized (realm.store) {
            realm.rows(clazz).removeAll(rows);
        }
    }
}
