// Stand-in for Luban's CompressionPredicate (top.zibin.luban), written from the app's callers.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
