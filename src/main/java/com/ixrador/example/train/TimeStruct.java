/*
 * Parses a time string such as "7:05p" into a 12-hour hour h, a lowercase 'a' or 'p' in ap,
 * minutes m, and a 24-hour hour h24. One pass finds the first digit, then a colon after it, then
 * an a/p letter after the colon.
 */
package com.ixrador.example.train;

class TimeStruct
{
		int		h;
		char	ap;
		int		m;
		int		h24;

		public TimeStruct(String str)
		{
				int hStart = -1;
				int	colon = -1;
				int apIndex = -1;
				int n = str.length();

				for (int i = 0; i < n; i++) {
						char ch = str.charAt(i);
	
						if (hStart < 0) {
								if (ch >= '0' && ch <= '9') {
										hStart = i;
								}
						} else if (colon < 0) {
								if (ch == ':') {
										colon = i;
								}
						} else if (apIndex < 0) {
								if (ch == 'a' || ch == 'p' ||
									ch == 'A' || ch == 'P') {
										apIndex = i;
								}
						}
				}

				// If any of the three markers is missing, the method returns and every field stays
				// at its default of zero.
				if (hStart < 0 || colon < 0 || apIndex < 0) {
						return;
				}

				// Only one or two hour digits are read; with three or more, h stays 0.
				if ((colon - hStart) == 1) {
						h = str.charAt(hStart) - '0';
				} else if ((colon - hStart) == 2) {
						h = 10 * (str.charAt(hStart) - '0');
						h += str.charAt(hStart + 1) - '0';
				}

				m = 10 * (str.charAt(colon + 1) - '0');
				m += str.charAt(colon + 2) - '0';

				this.ap = str.charAt(apIndex);
				if (this.ap == 'A') {
						this.ap = 'a';
				}
				if (this.ap == 'P') {
						this.ap = 'p';
				}

				// Worked cases: "12:30a" gives h24 0, "7:05a" gives 7, "12:15p" gives 12, and
				// "7:05p" gives 19.
				if (this.ap == 'a') {
						if (h == 12) {
								h24 = 0;
						} else {
								h24 = h;
						}
				}

				if (this.ap == 'p') {
						if (h == 12) {
								h24 = 12;
						} else {
								h24 = h + 12;
						}
				}
		}
}
