/*
 * Stand-in for the MyTarget SDK's reward (com.my.target.ads.Reward), which the registry does not
 * serve. The stand-in ad never rewards, so nothing creates one; the callers only pass it on.
 */
package result;

public class DownloadResult {
}
