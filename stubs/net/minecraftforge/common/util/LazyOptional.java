// Stand-in for Forge's class, not the real one.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Runs the supplier again on every call and maps at once, whereas Forge's LazyOptional caches the
 * first value and maps lazily.
 */
public class LazyOptional<T> {
    private static final LazyOptional<Object> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }

    public static <T> LazyOptional<T> empty() { return EMPTY.cast(); }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    public Optional<T> resolve() { return supplier == null ? Optional.empty() : Optional.ofNullable(supplier.get()); }

    public boolean isPresent() { return resolve().isPresent(); }

    public void ifPresent(Consumer<? super T> consumer) { resolve().ifPresent(consumer); }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        Optional<? extends U> mapped = resolve().map(mapper);
        return mapped.isPresent() ? of(mapped::get) : empty();
    }

    public T orElse(T other) { return resolve().orElse(other); }
}
