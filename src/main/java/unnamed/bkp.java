package unnamed;

import java.nio.charset.Charset;

@ayy(a = 2, b = {1, 1, 9}, c = {1, 0, 2}, d = "\0\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\u001a\u0011\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\u0087\b\u00a8\u0006\u0004", e = {"charset", "Ljava/nio/charset/Charset;", "charsetName", "", "kotlin-stdlib"})
public final class bkp {
    @bdd
    private static final Charset charset(String str) {
        Charset forName = Charset.forName(str);
        bhd.b(forName, "Charset.forName(charsetName)");
        return forName;
    }
}
