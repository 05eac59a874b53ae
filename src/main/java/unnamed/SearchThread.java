/*
 * Search worker that reads the form on its own thread, passes the criteria to
 * SearchResultScreen.setQuery, requests state 8 and then dismisses the loading indicator.
 */
package unnamed;

final class SearchThread extends Thread {
	private SearchScreen owner;

	SearchThread(SearchScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		String nickname;
		// A null field becomes "". The nickname is kept untrimmed, while phone, province and city
		// are trimmed.
		if ((nickname = this.owner.nicknameField.text) == null) {
			nickname = "";
		}

		String phone;
		if ((phone = this.owner.phoneField.text) == null) {
			phone = "";
		} else {
			phone = this.owner.phoneField.text.trim();
		}

		String province;
		if ((province = this.owner.provinceField.text) == null) {
			province = "";
		} else {
			province = this.owner.provinceField.text.trim();
		}

		String city;
		if ((city = this.owner.cityField.text) == null) {
			city = "";
		} else {
			city = this.owner.cityField.text.trim();
		}

		String genderText;
		byte gender;
		if ((genderText = this.owner.genderField.text) == null) {
			gender = 0;
		} else {
			genderText = this.owner.genderField.text.trim();
			// Gender is compared after trimming. "男" gives 1, "女" gives 2, and an empty or any
			// other text gives 0.
			if (!"".equals(genderText) && !"不限 ".equals(genderText)) {
				if ("男".equals(genderText)) {
					gender = 1;
				} else if ("女".equals(genderText)) {
					gender = 2;
				} else {
					gender = 0;
				}
			} else {
				gender = 0;
			}
		}

		SearchResultScreen.setQuery(nickname, phone, gender, province, city);
		// The results state is requested before the loading indicator is dismissed.
		GameState.engineState.pendingState = 8;
		GameState.dismissLoading();
	}
}
