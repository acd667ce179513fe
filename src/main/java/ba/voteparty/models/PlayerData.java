/*
 * Holds one player's name and two vote counters, kept as doubles and starting as an empty name and
 * zero; setters overwrite a value while the increase methods add to it.
 */
package ba.voteparty.models;

public class PlayerData {
    private String username = "";
    private double totalVotes = 0;
    private double votePoints = 0;

    public String getUsername() { return username; }
    public double getTotalVotes() { return totalVotes; }
    public double getVotePoints() { return votePoints; }
    public void setUsername(String username) { this.username = username; }
    public void setTotalVotes(double totalVotes) { this.totalVotes = totalVotes; }
    public void setVotePoints(double votePoints) { this.votePoints = votePoints; }

    /**
     * Adds the argument to the running total, so a negative value lowers it.
     */
    public void increaseTotalVotes(double totalVotes) { this.totalVotes += totalVotes; }
    public void increaseVotePoints(double votePoints) { this.votePoints += votePoints; }
}
