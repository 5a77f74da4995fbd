package obfuscated.crypto;

import androidx.navigation.NavType;

public final class NavTypes {
    // For "java..." types, first tries the desugared "j$..." name and falls back if that class is missing
    public static NavType resolveNavType(NavType.Companion companion, String name, String qualifiedName) {
        // A null name or one without the prefix skips the rewrite.
        if (name != null && name.startsWith("java")) {
            try {
                // substring(4) drops "java", e.g. "java.util.UUID" becomes "j$.util.UUID".
                return companion.fromArgType("j$" + name.substring(4), qualifiedName);
            } catch (RuntimeException e) {
                // Only a ClassNotFoundException cause falls back; other failures are rethrown
                // unchanged.
                if (e.getCause() instanceof ClassNotFoundException) {
                    return companion.fromArgType(name, qualifiedName);
                }

                throw e;
            }
        }

        return companion.fromArgType(name, qualifiedName);
    }
}
