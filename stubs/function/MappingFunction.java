// Stand-in for a utility library's Function (renamed package): maps one value to another.
package function;

public interface MappingFunction {
    Object apply(Object input);
}
