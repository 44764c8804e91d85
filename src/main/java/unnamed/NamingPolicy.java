package unnamed;

/**
 * 命名策略
 *
 */
public enum NamingPolicy {
    /**
     * 无策略
     */
    NO_POLICY,
    /**
     * 一致
     */
    IDENTITY,
    /**
     * 驼峰命名
     */
    CAMEL_CASE,
    /**
     * 公约式
     */
    PASCAL_CASE,
    /**
     * 下划线式
     */
    LOWER_CASE_WITH_UNDERSCORES;
    /**
     * Enum constructors are implicitly private; this one takes no arguments.
     */
    NamingPolicy() {
    }
}
