package unnamed;

@ayy(a = 2, b = {1, 1, 9}, c = {1, 0, 2}, d = "\0\u000e\n\0\n\u0002\u0010\u0001\n\0\n\u0002\u0010\b\n\0\u001a\u0011\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\u0087\b\u00a8\u0006\u0004", e = {"exitProcess", "", "status", "", "kotlin-stdlib"})
public final class bkj {
    @bdd
    private static final Void exitProcess(int i) throws Throwable {
        System.exit(i);
        throw ((Throwable) new RuntimeException("System.exit returned normally, while it was supposed to halt JVM."));
    }
}
