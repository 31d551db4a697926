// Stand-in for the maps library's object wrapper: carries a value to the map delegate.
package dynamic;

public final class ObjectWrapper {
    public final Object value;

    public ObjectWrapper(Object value) {
        this.value = value;
    }
}
