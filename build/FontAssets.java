/*
 * Build step: puts a copy of a font of this machine into the assets under each name that
 * TextStyler asks for. The names come from TextStyler's own method at build time; they are
 * neither printed nor written into any source.
 */
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FontAssets {
    public static void main(String[] args) throws Exception {
        Method name = Class.forName("app.network.TextStyler").getDeclaredMethod("decodeString", int.class, int.class, int.class);
        name.setAccessible(true);
        Path fonts = Paths.get("/usr/share/fonts/truetype/dejavu");
        // The arguments of TextStyler.getTypeface's four calls; the first is its bold face.
        int[][] calls = {{-6, -1111, 52}, {0, -1111, 73}, {-13, -1111, 0}, {-13, -1111, 25}};
        for (int i = 0; i < calls.length; i++) {
            Path target = Paths.get(args[0]).resolve((String) name.invoke(null, calls[i][0], calls[i][1], calls[i][2]));
            Files.createDirectories(target.toAbsolutePath().getParent());
            Files.copy(fonts.resolve(i == 0 ? "DejaVuSans-Bold.ttf" : "DejaVuSans.ttf"), target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
