// Stand-in for the JPush SDK's CmdMessage: the result of an SDK command (the stand-in sends none).
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Has no fields, unlike the SDK's CmdMessage, which carries the command and its result.
 */
public class CmdMessage implements Serializable {
}
