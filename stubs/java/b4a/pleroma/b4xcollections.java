// Stand-in for the B4X B4XCollections library module: the app names it only as a type.
package b4a.pleroma;

public class b4xcollections {
}
