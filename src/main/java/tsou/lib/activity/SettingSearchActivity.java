package tsou.lib.activity;

/**
 * Search, opened from settings: the same screen as the home menu's.
 */
public class SettingSearchActivity extends MainSearchActivity
{
}
