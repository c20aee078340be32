// Stand-in for the handheld platform's API: ids of the strings the platform itself supplies.
package danger;

public interface SystemStrings {
	int kSystemString_Save = -9264;
}
