/*
 * Builds a mute toggle image button on top of the timed image view. Two icons are decoded and
 * tinted white at construction, and the shown icon follows audioEnabled through setAudioEnabled.
 * Touches are consumed, and a finger-up calls the listener's onToggle. The button never flips
 * audioEnabled itself, so the icon changes only when code calls setAudioEnabled. Each dispatched
 * touch is also reported to DetectTouchUtils under the "com.tappx" tag.
 */
package com.tappx.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class SoundToggleButton extends TimedImageView {
    /**
     * Decoded in setup and mutated, so the color filter set on it does not change other drawables
     * sharing its constant state.
     */
    public Drawable soundOnIcon;
    public Drawable soundOffIcon;

    /**
     * True shows soundOnIcon, false shows soundOffIcon; it starts true because setup ends with
     * setAudioEnabled(true).
     */
    public boolean audioEnabled;

    /**
     * May stay null; a touch release is then consumed with no effect.
     */
    public CloseListener listener;

    public SoundToggleButton(Activity activity) {
        super(activity);


        // setup runs after the superclass constructor, so the gray rounded background is already
        // in place.
        setup();
    }

    /**
     * Order matters: both icons must exist before setColor, which tints them and would throw on a
     * null drawable, and before setAudioEnabled, which shows one of them.
     */
    public final void setup() {
        // Audio On Resource
        soundOnIcon = DrawableDecoder.decode(getContext(),
                "iVBORw0KGgoAAAANSUhEUgAAAEIAAABCCAYAAADjVADoAAAA+mlDQ1BTa2lhAAAokWNgYJJgAAIm\nAQaG3LySoiB3J4WIyCgFBiSQmFxcwIAbMDIwfLsGIhkYLuviUYcLcKakFicD6Q9AXFIEtBxoZAqQ\nLZIOYVeA2EkQdg+IXRQS5AxkLwCyNdKR2ElI7PKSghIg+wRIfXJBEYh9B8i2yc0pTUa4m4EnNS80\nGEhHALEMgyNDCkM+QxJDKkMQgzuDExl+wQoQ4TkHGNb+SxkYWP4gxEx6GRgW6DAw8E9FiKkZMjAI\n6DMw7JtTkFiUCBZiAWImY2NIOOOzAxEXOPyqAParO9Cn+QzpDDlA3yoweDLkMSQz6AFZRgwGDIYM\nZgAu6jxAQrT04gAAAARzQklUCAgICHwIZIgAAAVrSURBVHic7dtZiFxFFMbx32SSyTaTjSgmESFE\nkYAoanDB7cGouCQEd0UjRImCWxA38MEXFRREUEGJvrkguIAbCioaUYQoUSOJMZrFbaLZ1KwTkpnx\n4UxPJj333rnTy0x36D/0S/XtulVfnao6dU41DRo0aNCgQYNB0jzcDchBMy7GbOzDf9V4ychqVFph\nmnAlzsa/WIWP8An+HsZ2VZVRCWXNeAUd6MIe/CGEuBnTh6x1Q8TluDahvBkvYS+6ez5d6MRufN3z\n27FD08zqciG24q6E75KEKP7swAs4ttQGjCj1hxWiRVjBG6LD+1KeaxqgnjbcIgSbqwTrGE4hxmI+\nnhUdIb3DG7BeLJbdGXWegeexAOMq08zqMgGLsFHM9278g9tSnm/DqXgAn6FdrBFpU+UvLFbj68YE\n3IS1Du1MlhB9mYUlYtfYIVuMRWL61RyTcStW6z+ieYUg1pMT8Bh+ki3G1ZVrfmWYKERYJdmsByNE\ngSPEqK/AgYQ6u7FcOGM1QRtuFJaQ1uBShIBWMepfpdTdgTdxZFk9qABjxaj9LHuBK1WIwjsuE85V\nYfHt63xtx4OSPdchoUWcE9bLFqFcIWCMsLrfEuruxJdiex0WrsAW/UdpMEKMwBT5Dogj8YQ4oRbX\nvwtPYXTJvSmRubK3t7xCjMKLPZ9pOd47RWytSRa4Aucl/aganmULrsFbDnqM5dAlvMQbRAfPlz3X\nt+Np7Ez47jicKcG3yGNu0zDewP5+gTkOdZsrQWF0Z4sd4Dp8jP0pz7+PzzGvqLy1p30zhf/RSx4h\nHsY58lvPjJ4XVouJeBJ3CgtJ4oBYDy7Sf/RPxkliF+sqFOYR4hgcr7bCerNwt/BLNqU8sxw/ik73\nZYawrFaxhiHfKO+XfeIbDlpwlliL0gZzN15NKB8t4hZT+xYOdzyiHCbiAtmhug+EZ1nMdHHu6aWe\nhWgWU2ROxjNr8XtC+TSHkRBEh06TPj32Ca+2mKmKdrV6F6JVWMXkjGc2J5SNU+Rh1rsQTZgkW4gd\nGd/1cjgIMUZ2SC4tIHwI9S4EB88RaeTyiOtdiELgZU/GM7kCuPUuRCe2iYNWGpMSygphgV7qXYid\n4syQlSE/KqFslyJHq96FaBexys6U79vE9lrMZkXi1bMQB7BGBFvSOFGyRWwSgaBe6lmIbXhbhALT\nWCA5iNOuBCFGyh+UGSo68KEQoivlmUm4KqF8jwjKbO1bmCcesRl/yh+PmCqOydUU73s8LttrnIuj\nE8o3iCTT3r6FeYRYIvzyvB07BS+LIGo1WIeFYrdIY7xIGBcPXje+wUpDFGOZLzmkXkoUuxmvienw\nkYiYDcRiMQWS3nGHIZ7q5xo4fZ83nP8o7pEvJzFb7CTFuZROLBMxyyFnHn6RT4w0IZqEm5xnYZ8s\nbs0kWcMWPGSYbhKOFhe9Vho421Vuym8K7hdXDovr3i/CdrPLqL9sxog8xErpmfByhZiC28UCWlxv\nl9j1FqoBN6CQus+6x1CqEFNxr/Rs+248o7IJp7JoE2m7byVPk8EK0SRSeI8I3yDN0t4VeZmaoiDG\nd8q7OjQal4ptdYt0EX4Quc6aZLy4M7HG4C+TtYio9XNiN+qQLsJaIUJNn6fGit1ko3zXC6fherwu\nBNglewdaLdL/NS1CgcLfDzYb2LNcKqJQWbtO4bMMp6sTEfoyX6zsWUIUbudnCbBfnEZnltKIWlDt\nHVwihEg74faLMfbQLU6Rq3Cf+NvChlIaUSt/XFkmTrlpJ8JiR6hbWEi7uJK81EEfpSRqRQjCMtKu\nBHUJ028SF9PXiY6/hy/E1CqLWhKC5KtA3eJmzDYxdX7Fp2I65MpiNWjQoEGDBpXlf89XCNiyiXxh\nAAAAAElFTkSuQmCC")
                .mutate();

        // Audio Off Resource
        soundOffIcon = DrawableDecoder.decode(getContext(),
                "iVBORw0KGgoAAAANSUhEUgAAAEIAAABCCAYAAADjVADoAAAA+mlDQ1BTa2lhAAAokWNgYJJgAAIm\nAQaG3LySoiB3J4WIyCgFBiSQmFxcwIAbMDIwfLsGIhkYLuviUYcLcKakFicD6Q9AXFIEtBxoZAqQ\nLZIOYVeA2EkQdg+IXRQS5AxkLwCyNdKR2ElI7PKSghIg+wRIfXJBEYh9B8i2yc0pTUa4m4EnNS80\nGEhHALEMgyNDCkM+QxJDKkMQgzuDExl+wQoQ4TkHGNb+SxkYWP4gxEx6GRgW6DAw8E9FiKkZMjAI\n6DMw7JtTkFiUCBZiAWImY2NIOOOzAxEXOPyqAParO9Cn+QzpDDlA3yoweDLkMSQz6AFZRgwGDIYM\nZgAu6jxAQrT04gAAAARzQklUCAgICHwIZIgAAAf3SURBVHic7dtrjF1VGQbgpzMttEBprVTA0loq\njmCCVUREI4oaoRgvjUZjpCI/DApoFDVFwKT6i7/+0kQTLyFRUWOMwUDQqBEVrLUil3JvK5RUKqXQ\ngr1Oxx/vOZkzZ/ba55zpmUvMvMlKJnvvs9ba717r+97vW98wi1nMYhZlDBauL8CKxt8Hpmgu04oq\nIk7EB/B5nIJHTC8Zi7EEBzE8WYO0E3ECLsX1eBfOxotCxsHJmkQHvB2fxZuEkCPYM5kDHocP4m4c\nxkijPSHEHDeZg9dgHXbgBWzBHbgRb5mMOc3DZY2Bjhglodn+g5v6PWgb3ql6q34CT7XNZw/uxTdx\nQT8nMRcX4Z/Gk9Bsu3F1PwdtwQbcUrhXRcSI2Iu9soI/iUX9msxcvAebKwZttv1iRPuJm8UY/6xw\nv0REKyF78D28tl+TGsAleKhm4L34Wp/Gu0lIGMGthWc+hadr5tPa/o4LlWVBEe0/GME2MZCrcFrF\nM8fjDY2/7xXD2isWicH7AhY2rj2In1c8uxeHxKMtEAM5UOj3dPF227EVRycwt3FYg78Y60Fa21O4\nDif12O9isQm72/orrYgmXi7b5E4x3sOFeY3gX7LNe14ZVRjAWmySL1I14FZc25hkNzhVVkLVnu9E\nRBOLxGjfJaulRMbjeC/mdNlvLQbxcbHMVW61OeAXRYXWYQnWy9eq6qdbIohhfyO+VdPfCO7D6h76\nrcUg3i1klAbcLqLrZTX9vBo/Nmocj4WIJpbic3hY7EFVv7/E8k4ddbOHmgZ0mxjJ0yqeWYzXiD3Z\nolqOH8A+rMQy4w1eyVjW4b94rDHekKy6dixr3P+zGuPZizHZJl/+fNXbYLHEJgfEjbUPekRsw24h\n7VRjyZgIERrjbZXtcrZRL9TEPPEmDzWeq0SvVnWbfPEhnFFxf5GsmoP4a8X9I7Knt+McvMIoGRMl\ngqyMh8S9nov5Lffm4OTGtbvw0gTHGId5Isc3KduMXWJASzhe/P1mo26wZCNW4x2iIzphBX5jvJc7\nKtpoXRd99IQBCZI2KpOxH99QFj8DOK8xwRH8pPDcFeKZvivbrxPWqPYkR4TsTt5tQrhIXFSdHO8U\ntZ4nW+lXhfutscbv1XumJn6oWgjeL9piHObWdHYc3mw0ZdeOEfmqm8Q9VX2thSKjn8f3ZS+3Y3Nj\ncpc1+quTxReLslwr8UcJ35EsWztprxIb9gc9hAaniPEq+efW/dfpmW2iQE+uGW+hahVYFX3+wHjv\n0IpB3FaYyy1CyBiU9q/Gj5qGrA5zCi/QipW4AVeJCKrCvi7GauJDYvhK8x+WpE3VVx/Cme0X64jQ\nw8S6wTJZFet0H5uUsBCXqxZ3TdwjK6kdy0VXjEEnIvqNlSKJr9CdByhhUL7sGuXV+KKEBe04WcW2\nmmoiSJ7jWlzp2NJri8XI1hG6seLagIr3ng4iSAB2HT4tAq0OpS8+T0hdVfPbLd1OaLqIIG55vXoF\nSrJgj6s2fIvVE/G0CKmOmE4iSKxxvXoyHhWF+qjxxvsE1RFnE/t0eTA13UQQD3KzrI4qHMYfcQ2e\nabs3KHFLCYd1eUw4E4ggkeGN+HLh/lEh46PY2XK9KehKGNRlqm6mEEE8yA2yTUoJ4T9JtuxB+dIH\n1J+DnmRsSF7ETCKCbJP1ojVKEvphfEY8wh7VoqmJpTp7Jcw8Iojqu1p0RskQbsRXJBrdVtPXULeD\n1kWf04kVsiqOSsL3ubb7h4WE+yT1V8L5FdeawdcYzMQV0cQQviSBWlVschj/Vg6n50tmqx37RH6P\nwUwmgoila0SB9hqbrMZZFdd3GOt5UE/EHD24n0nEctkm63Rp+Bq4QrXH2KrCwNbZiEMib0sJkyqs\nkqRHLxNu4n7Jc1YVfpwhOmMY3+6ir7Mli9WO/XhAVkXXGJAs1Yoe2oWSRS4dD9a1n0oqrq5Y5Rkh\npBM2qD5Re0TKoyYdc4SQeyom0andKlvxYvXHiwd0Tgi/zfhM9jB+IQdLU4bTZQn2SkQTb1V/bvKC\nqNA6nGMsGTvE8E45zpSVUSopqCOC5CU3K9dn7JIEz4k1c1gt5yZHpBpv5TG/1QTxOvxOQuFeiZiL\nj6mvz3hKtEZdRvsS2WpX9eOFJooBvB63y5lGL0QQm/E+OckukfmkBGqlhPBc0RO1acG+lNbUYATP\nyvJcJpqg5FqrDoFH5Nj/GXmZVxqvfRbJ6fpByWS1HyIdFYlem6CZbCLIy+yUF1omXqWKjLrT8MfE\n2J0nWa12LBHjOCxRac+141NBBPkqu+RllolAaiejU1nAdvECQ7Iy2tEsVmmWCPRUOz5VRBAydsqe\nXi4ro3X8TkQskDOJC1THEIwWq+zHP/SpvHCyMFcq7W+TCdcZSyKArsSPhKzndfZAO/FV0x8ndcSg\nuNY7jcrxEhEfkbzDfp0Pm1vbs/j6ZL1AvzFkVIGWCkU61WLXtQP6Xzs+aThL7MavC/c7EbFf6qJK\n9/eIAq3FVBrLEp6TYGie0fiiFefKGWdrbcVBWfp3iC24XST9UuPfab7ELiSyPdTHuU8KSnUWl8uK\nGJZga6vkMdcajTMGJDa5W1mOPy0Z8rpilRmND+O38vU3SM6j9C9Ml0pZY4mMJ8VmdFOHNeNwphSt\nrdDZHQ4aDdRK1fsPSPzyf49BvB9/U03EIRXGcyYYy35jRIK8J0RyL5GcRrPtFg91X+uPZuoBz7Fi\nWOzKS8ZX0DXl9yxmMYvO+B8k7fq0h2EOmgAAAABJRU5ErkJggg")
                .mutate();

        // Tints both icons white with SRC_IN, which keeps each icon's shape and replaces its
        // color.
        setColor(Color.WHITE);

        // Applies the same padding, 8 run through ScreenUtils.toPixels with the context, on all
        // four sides.
        int padding = ScreenUtils.toPixels(8, getContext());
        setPadding(padding, padding, padding, padding);

        // Returning true for every event consumes the down event too, which Android needs for the
        // later up event to reach this listener.
        setOnTouchListener((v, event) -> {
            // Only the release counts, so one tap gives one onToggle call, even if the finger
            // moved before lifting.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (listener != null)
                    listener.onToggle();
            }
            // Consuming every event also keeps the touch from reaching views behind the button.
            return true;
        });

        // Starts in the sound-on state with the on icon shown.
        setAudioEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports the event before normal dispatch, so tracking sees it even when the touch
        // listener consumes it.
        DetectTouchUtils.viewOnTouch("com.tappx", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (false) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the flag and swaps the shown drawable; calling it with the current value just sets
     * the same drawable again.
     */
    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;

        if (audioEnabled)
            setImageDrawable(soundOnIcon);
        else
            setImageDrawable(soundOffIcon);
    }

    @Override
    public void setColor(int color) {
        // Applies to both icons, so a color set while one is hidden still shows when
        // setAudioEnabled swaps to the other.
        soundOnIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        soundOffIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * A new listener takes effect on the next release, since the touch handler reads the field
     * each time.
     */
    public void setListener(CloseListener listener) {
        this.listener = listener;
    }
}
