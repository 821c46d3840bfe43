package app.bookstore.presenter;

import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;

/**
 * Presenter of the subject list page: the subjects with the page's "LABEL" argument, or all
 * subjects when it has none.
 */
public class HomePagePresenter extends SubjectListPresenter {

    public HomePagePresenter(BookStoreFragmentBase page) {
        super(page, page.getArguments() == null ? null : page.getArguments().getString("LABEL"));
    }
}
