// Stand-in for the B4X DateUtils library: the app names it only as a type.
package b4a.example;

public class dateutils {
}
