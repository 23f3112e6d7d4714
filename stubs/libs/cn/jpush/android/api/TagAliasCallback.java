package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's TagAliasCallback: the answer to setting the alias and tags; code 0 is
 * success.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
