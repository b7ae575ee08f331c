/*
 * Runs on a background thread to drive the countdown shown on the get-code button held in
 * PhoneBinding. Each loop pass lowers binding.countdownSeconds, sleeps about one second, then
 * posts a UI update that shows the remaining seconds. Once the count drops below zero, the posted
 * update clears isCounting, which ends the loop, and restores the button's enabled state and
 * label. The caller must set isCounting and a starting countdownSeconds before running this task.
 */
package app.ui.handlers;

import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 计时器
 */
public final class CountdownTask implements Runnable {

    public final PhoneBinding binding;

    public CountdownTask(PhoneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void run() {
        while (binding.isCounting) {
            // The count is lowered before the sleep, so a start of 60 first shows "59S" and the
            // last number shown is "0S". The next pass reaches -1, which resets the button.
            binding.countdownSeconds--;
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Widgets are changed only on the UI thread, so the update is posted instead of
            // applied here. isCounting is cleared there, so the loop may run one more pass, and
            // that pass repeats the reset.
            binding.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing isCounting here stops the background loop at its next check.
                    if (binding.countdownSeconds < 0) {             //倒计时执行完毕
                        binding.isCounting = false;
                        binding.getCodeButton.setEnabled(true);
                        binding.getCodeButton.setTextColor(binding.getResources().getColor(ResourceUtil.getColorId(binding.context,
                                "lelangf_activityYelloButton")));
                        binding.getCodeButton.setText(LanguageUtil.showString(binding.context,
                                "lelangf_get_message_code"));
                    } else {
                        binding.getCodeButton.setTextColor(binding.getResources().getColor(ResourceUtil.getColorId(binding.context,
                                "lelangf_activityYelloButton")));
                        binding.getCodeButton.setText(binding.countdownSeconds + "S");
                    }
                }
            });
        }
    }
}
