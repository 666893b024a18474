// Stand-in for the video player library the app used (fm.*), which no registry serves: one
// definition (quality) of a video.
package fm.manager;

/**
 * A video at one definition: its label (e.g. "高清") and its address.
 */
public class DefinitionEntity {
    public String clarity;
    public String clarityUrl;
}
