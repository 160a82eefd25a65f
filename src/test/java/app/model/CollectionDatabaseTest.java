package app.model;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionDatabaseTest {
  @Test
  public void savingCountsRowsAndUpdatesAnExistingName() {
    CollectionDatabase database = new CollectionDatabase(RuntimeEnvironment.getApplication());
    database.saveCollection("Rosa chinensis", "img", "data", "1", "url");
    database.saveCollection("Ficus", "img", "data", "2", "url");
    assertEquals(2, database.getCollectionCount());

    database.saveCollection("Rosa chinensis", "img", "new data", "3", "url");
    database.saveCollection("Lady's slipper", "img", "data", "4", "url");
    database.saveCollection("Lady's slipper", "img", "data", "5", "url");
    assertEquals(3, database.getCollectionCount());
  }
}
