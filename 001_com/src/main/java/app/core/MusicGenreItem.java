/*
 * Genre container tagged with the DIDL class object.container.genre.musicGenre. Constructors that
 * build from ids set this class, while the copy constructor leaves the class to the superclass.
 */
package app.core;

public class MusicGenreItem extends GenreContainer {
   public static final DidlProperties.ClassName MUSIC_GENRE_CLASS = new DidlProperties.ClassName("object.container.genre.musicGenre");

   public MusicGenreItem() {
      this.setClazz(MUSIC_GENRE_CLASS);
   }

   public MusicGenreItem(DidlObject other) {
      super(other);
   }

   public MusicGenreItem(String id, DidlObject parent, String title, String creator, Integer childCount) {
      // parent must not be null; only its id is kept.
      this(id, parent.getId(), title, creator, childCount);
   }

   public MusicGenreItem(String id, String parentId, String title, String creator, Integer childCount) {
      super(id, parentId, title, creator, childCount);
      this.setClazz(MUSIC_GENRE_CLASS);
   }
}
