// Build tool: rewrites support-library AARs to AndroidX with Jetifier (args: in.aar out.aar ...).
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Method create = null;
        for (Method m : Processor.Companion.getClass().getMethods()) {
            if (m.getName().equals("createProcessor4$default")) create = m;
        }
        // every argument after the config keeps its default (mask bits 1..7)
        Processor processor = (Processor) create.invoke(null, Processor.Companion, config,
                false, false, false, false, false, null, null, 0xFE, null);
        Set<FileMapping> mappings = new HashSet<>();
        // Arguments are read in input/output pairs, and an odd last argument is skipped: five
        // arguments give pairs (0,1) and (2,3) and leave the fifth unused.
        for (int i = 0; i + 1 < args.length; i += 2) {
            mappings.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        // Runs the processor once over all the collected pairs.
        processor.transform2(mappings, true, false);
    }
}
