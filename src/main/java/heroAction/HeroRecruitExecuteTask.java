/*
 * Runnable wrapper whose run() calls execute() on the HeroRecruitAction supplied at construction.
 */
package heroAction;

final class HeroRecruitExecuteTask implements Runnable {

    final HeroRecruitAction heroRecruitAction;

    HeroRecruitExecuteTask(HeroRecruitAction heroRecruitAction) {
        this.heroRecruitAction = heroRecruitAction;
    }

    @Override
    public void run(){
        heroRecruitAction.execute();
    }
}
