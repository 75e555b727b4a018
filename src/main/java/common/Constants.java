package common;

import java.util.UUID;

public final class Constants {
    /**
     * The nil UUID, all bits zero.
     */
    public static final UUID DEFAULT_UUID = new UUID(0L, 0L);

    private Constants() {
    }
}
