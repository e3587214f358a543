// Stand-in for Tesseract: marks a mod's class that listens to MI hooks.
package net.swedz.tesseract.neoforge.compat.mi.hook;
import java.lang.annotation.*;
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MIHookEntrypoint {
}
