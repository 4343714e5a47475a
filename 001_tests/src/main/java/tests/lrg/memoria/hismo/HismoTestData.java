/*
 * Lazily built, process-wide fixture of four source versions for the history tests. getInstance
 * fills three parallel lists, where index i holds one version's name, source directory and cache
 * path, and passes them to HismoWrapper. Later calls return the same object, and the private
 * constructor leaves getInstance as the only way to obtain one.
 */
package tests.lrg.memoria.hismo;

import java.io.File;
import java.util.ArrayList;

import lrg.memoria.hismo.utils.HismoWrapper;

public class HismoTestData extends HismoWrapper {

    private static HismoTestData currentHistoryWrapper = null;

    public static HismoTestData getInstance() {
        if (currentHistoryWrapper == null) {
            ArrayList versionNames = new ArrayList();
            ArrayList paths         = new ArrayList();
            ArrayList cachePaths    = new ArrayList();

            // Versions are added oldest first, and the tests' expectations depend on this order;
            // for example, ThirdClass is born in ver4 and has exactly one version.
            versionNames.add("ver1");
            paths.add("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "ver1");
            // No cache file is given here, whereas TestHismoLoadingFromCache supplies one .dat
            // path per version.
            cachePaths.add(null);

            versionNames.add("ver2");
            paths.add("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "ver2");
            cachePaths.add(null);

            versionNames.add("ver3");
            paths.add("temp" + File.separator +"McC" + File.separator + "hismo" + File.separator + "ver3");
            cachePaths.add(null);

            versionNames.add("ver4");
            paths.add("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "ver4");
            cachePaths.add(null);

            currentHistoryWrapper = new HismoTestData(versionNames, paths, cachePaths);
        }

        return currentHistoryWrapper;
    }


    private HismoTestData(ArrayList versionNames, ArrayList paths, ArrayList cachePaths) {
        super(versionNames, paths, cachePaths);
    }


}
