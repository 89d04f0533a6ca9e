package b4a.pleroma;

// Referenced only as a type by the first commit's classes.
public class fullscreen {
}
