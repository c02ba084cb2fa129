// Stand-in for the host framework.
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    /** A config whose String fields hold the bank login's settings "bankLoginId.field". */
    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        try {
            T config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    field.set(config, System.getProperty(bankLoginId + "." + field.getName()));
                }
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
