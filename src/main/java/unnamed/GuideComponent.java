package unnamed;

import com.binioter.guideview.Component;

public class GuideComponent implements Component {
}
