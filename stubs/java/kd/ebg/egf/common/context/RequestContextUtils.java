// Stand-in for the host framework.
package kd.ebg.egf.common.context;

import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;

/** The current request's context, which the host sets for one bank login of one bank version. */
public class RequestContextUtils {
    private static final ThreadLocal<Context> CURRENT = new ThreadLocal<>();

    public record Context(FBEMetaDataTemplate metaData, String bankLoginId) {
    }

    public static void setContext(FBEMetaDataTemplate metaData, String bankLoginId) {
        CURRENT.set(new Context(metaData, bankLoginId));
    }

    public static Context getContext() {
        return CURRENT.get();
    }

    public static String getCharset() {
        return getContext().metaData().getCharSet();
    }

    /** The bank login's value of one of its login fields: the setting "bankLoginId.key". */
    public static String getBankParameterValue(String key) {
        return System.getProperty(getContext().bankLoginId() + "." + key);
    }
}
