// Stand-in for the B4X HttpUtils2 library's service: the app names it only as a type.
package b4a.pleroma;

public class httputils2service {
}
